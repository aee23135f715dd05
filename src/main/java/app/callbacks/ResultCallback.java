/*
 * Listener handed one ResultModel, through a parameter named message.
 */
package app.callbacks;

import app.model.ResultModel;

public interface ResultCallback {

    void onResult(ResultModel message);
}
