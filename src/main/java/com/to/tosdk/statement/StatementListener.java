/*
 * Events from the statement dialogs, which AppStatementHelper relays to its listeners.
 */
package com.to.tosdk.statement;

public interface StatementListener {

    void onAgreed(boolean isReAgreed);

    void onClose();

    void onViewReady();

    void onDisagreed();

    void onDismissed();
}
