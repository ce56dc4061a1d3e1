package com.lanredor.academy.fork.library;

public final class R {

	/**
	 * String resource constants
	 */
	public static final class string {

		/*
		 * Application name
		 */
		public static final int app_name = 2131165753;
	}
}
