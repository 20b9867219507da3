package engine.app.listener;

/** A confirm/dismiss dialog's answer. */
public interface DialogEventListner {
    /**
     * Two abstract methods, so this cannot be implemented as a lambda.
     */
    void onConfirm();
    void onDismiss();
}
