package com.peltafen.staxi;

/**
 * Process-wide state shared between the Firebase service and the React module.
 */
public class Session {
    /**
     * One instance for the whole process.
     */
    private static final Session INSTANCE = new Session();
    /**
     * Null until set; read as TOKEN_KEY by getConstants and TokenKey by getSessionInfo.
     */
    private String tokenKeyFireBase;

    public static Session get() {
        return INSTANCE;
    }

    public String getTokenKeyFireBase() {
        return tokenKeyFireBase;
    }

    public void setTokenKeyFireBase(String tokenKeyFireBase) {
        this.tokenKeyFireBase = tokenKeyFireBase;
    }
}
