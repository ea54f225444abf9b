package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook callback manager; the stand-in dialogs report at once, so no
 * activity result carries anything for it.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
