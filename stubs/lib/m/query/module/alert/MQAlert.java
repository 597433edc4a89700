// Replacement of the m.query framework: the callback type of MQManager.alert/confirm.
package m.query.module.alert;

public class MQAlert {
    /** Extends Runnable so that lambdas, Runnables and these listeners all fit the confirm parameters. */
    public interface MQOnClickListener extends Runnable {
        void onClick();

        @Override
        default void run() {
            onClick();
        }
    }
}
