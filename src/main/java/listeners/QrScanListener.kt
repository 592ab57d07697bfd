package listeners

/** Marks a listener that can start a QR code scan. */
interface QrScanListener
