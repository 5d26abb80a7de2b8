/*
 * Callback asking the host to save a class QR code entry.
 */
package com.soldador.main.inter;

import com.soldador.base.entity.ClassQrCodeEntity;

public interface QRcodeClickListener {
    void onSave(ClassQrCodeEntity data);
}
