package com.tendcloud.tenddata;

/**
 * STAND-IN for the TalkingData game analytics account: keeps what the game tells it (the current
 * account, its game server and level).
 */
public class TDGAAccount {
    private static TDGAAccount current;
    public final String accountId;
    public String gameServer;
    public int level;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        System.out.println("TalkingData: account " + accountId);
        return current;
    }

    public static TDGAAccount current() {
        return current;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
        System.out.println("TalkingData: server " + gameServer);
    }

    public void setLevel(int level) {
        this.level = level;
        System.out.println("TalkingData: level " + level);
    }
}
