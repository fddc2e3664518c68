package cn.alrovan.protocol;

/** Tells the receiver that the previous step is done and the next one may start. */
public class NextCommand extends Cmd {
}
