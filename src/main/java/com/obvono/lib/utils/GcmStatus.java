/*
 * Plain static fields with no synchronisation. appState takes one of the STATE_ values, registrar
 * is a callback handed the registration id, and registrationState starts at REG_STATE_NONE and is
 * read through its getter.
 */
package com.obvono.lib.utils;

// State shared by the activities and the push receiver
public class GcmStatus {
	public static final int STATE_CLOSED = 0;
	public static final int STATE_BACKGROUND = 1;
	public static final int STATE_FOREGROUND = 2;

	public static final int REG_STATE_NONE = 0;
	public static final int REG_STATE_OK = 1;
	public static final int REG_STATE_UPDATED = 2;
	public static final int REG_STATE_FAILED = 3;
	public static final int REG_STATE_ERROR = 4;

	public static int appState = STATE_CLOSED;

	public static Registrar registrar = null;

	/**
	 * Private, so only code in this class can change it.
	 */
	private static int registrationState = REG_STATE_NONE;

	public interface Registrar {
		void register(String registrationId);
	}

	public static int getRegistrationState() {
		return registrationState;
	}
}
