/*
 * Mirrors the nested token reply with an outer holder and an inner Token. The outer setter swaps
 * null for a fresh Token, so getToken().getToken() can be chained without checking the holder.
 */
package com.torbelio.android.qyerguide.bean.setting;

/**
 * app-register-mobile-check:token: {"token":{"token":"..."}}, the token that lets the checked
 * phone number register.
 */
public class TokenInfo {
	private Token token = new Token();

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token == null ? new Token() : token;
	}

	public static class Token {
		private String token = "";

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}
}
