package gedi;

// No line of the SDK calls back through it, so it declares no method.
interface ScannerCallback {
}
