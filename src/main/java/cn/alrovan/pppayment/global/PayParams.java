package cn.alrovan.pppayment.global;

/** The order being paid, as the merchant handed it to WaitingActivity (the pp_bundle_* extras). */
public final class PayParams {
	public static String orders;
	public static String phone;
	public static String merchantId;
	public static String ordersMoney;
	public static String merchantUserId;
	public static String productId;
	public static String notifyUrl;
	public static String orderDesc;
	public static String reserve;
	public static String payMethod;

	/** Set once the pay method has answered the pay request, paid or not. */
	public static boolean payFinished;

	private PayParams() {
	}
}
