/*
 * Carries an AES transmission-key outcome and key string onto the terminal's handler; run only
 * checks whether a game callback is set and takes no other action.
 */
package app.bluetooth;

 class AesKeyTask implements Runnable {
        private final CallbackHost terminal;
        private final boolean success;
        private final String aesKey;

        public AesKeyTask(CallbackHost terminal, boolean success, String aesKey) {
            this.terminal = terminal;
            this.success = success;
            this.aesKey = aesKey;
        }

        @Override
        public void run() {
            if (terminal.gameCallback != null) {
            }
        }
    }
