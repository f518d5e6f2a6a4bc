/*
 * Installs a temporary SecurityManager around one action, so that System.exit throws a private
 * exception, and afterwards puts back the manager that was there before.
 */
package com.ixteren.smanultracbt;

import java.security.Permission;

/** Stops System.exit in a test, so that a job that ends the process does not end the test run. */
final class Exits {
    /**
     * A private type, so an exit is told apart from any other SecurityException, which still
     * propagates.
     */
    private static final class Exit extends SecurityException {
    }

    /** Runs the action and tells whether it called System.exit. */
    static boolean called(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission is overridden with an empty body, so every other check passes and only
        // exit is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        try {
            action.run();
            return false;
        } catch (Exit e) {
            return true;
        } finally {
            // The old manager is restored in finally, so an action that throws does not leave the
            // blocking manager installed.
            System.setSecurityManager(before);
        }
    }
}
