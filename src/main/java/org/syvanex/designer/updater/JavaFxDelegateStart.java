/*
 * Entry point that passes its arguments unchanged to JavaFxDelegate.main.
 */
package org.syvanex.designer.updater;

public class JavaFxDelegateStart {

    public static void main(String[] args) {
        JavaFxDelegate.main(args);
    }
}
