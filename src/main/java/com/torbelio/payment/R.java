package com.torbelio.payment;

/**
 * Automatically generated file. DO NOT MODIFY
 * 
 */
public final class R {

	private R() {
	}

	public static final class string {

		private string() {
		}

		public static final int app_name = 0x7f11005f;
		public static final int auth_failed = 0x7f110064;
		public static final int generic_error = 0x7f110117;
		public static final int generic_server_down = 0x7f110118;
		public static final int generic_server_timeout = 0x7f110119;
		public static final int no_internet = 0x7f110214;
		public static final int redirect_error = 0x7f110382;
	}

	public static final class style {

		private style() {
		}

		public static final int UPpay = 0x7f1201b6;
	}
}
