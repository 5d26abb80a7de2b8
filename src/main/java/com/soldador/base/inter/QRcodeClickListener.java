/*
 * Callback fired when the user asks to save a given QR code.
 */
package com.soldador.base.inter;

import com.soldador.base.entity.ClassQrCodeEntity;

public interface QRcodeClickListener {
    void onSave(ClassQrCodeEntity code);
}
