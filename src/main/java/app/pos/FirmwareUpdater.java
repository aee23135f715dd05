/*
 * Runs a device firmware update from the bundled asset dev.bin and reports the outcome through the
 * KeyInjectionManager's controller. It marks the transaction type, opens the asset and passes it,
 * wrapped in the manager's FirmwareUpgradeListener, to PosController.updatePos. Success is
 * reported only when the response has NOERROR, a SUCC result, END stage and updateOk set.
 */
package app.pos;

import android.content.res.AssetManager;

import app.pos.card.ErrorCode;
import app.pos.card.PosController;
import app.pos.card.StatusCode;
import app.pos.card.UpdateStage;
import app.pos.card.response.UpgradeResponse;

import java.io.IOException;
import java.io.InputStream;

public class FirmwareUpdater implements Runnable {
    public final KeyInjectionManager controller;
    public FirmwareUpdater(KeyInjectionManager controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Starts true, but every path below reassigns it before it is read.
        Boolean updated = true;
        controller.controller.setTxnType(ActionEvents.TransactionType.FIRMWARE_UPDATE);
        controller.controller.appContext.getResources().getAssets();

        String text = "dev.bin";
        try {
            AssetManager asset = controller.controller.appContext.getAssets();
            InputStream inputStream = asset.open(text);
            UpgradeResponse firmwareUpdate = PosController.updatePos(controller.new FirmwareUpgradeListener(inputStream));

            // All four checks must hold; for example NOERROR with a stage other than END still
            // counts as failure.
            if (firmwareUpdate.errorCode == ErrorCode.NOERROR && firmwareUpdate.result == StatusCode.SUCC && firmwareUpdate.stage == UpdateStage.END && firmwareUpdate.updateOk) {
                updated = true;
            } else {
                updated = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            updated = false;
        }catch (NullPointerException e){
            e.printStackTrace();
            updated = false;
        }

        if (updated) {
            controller.controller.sendResultObject("firmware update success", true, "NA", "Firmware updated successfully", "NA", "NA", null);
        } else {
            controller.controller.sendResultObject("firmware update fail", false, "MD33", "Firmware update fail", "NA", "NA", null);
        }
    }
}
