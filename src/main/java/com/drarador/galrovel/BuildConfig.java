package com.drarador.galrovel;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
