/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the app's listener of the connection to the chat relay. */
package com.easemob.chat;

public interface ConnectionListener {
    void onConnected();

    void onConnecting(String progress);

    /** errorString contains "conflict" when the same account logged in elsewhere. */
    void onDisConnected(String errorString);

    void onReConnected();

    void onReConnecting();
}
