package gedi;

interface IBaseCallback {
    int onCallback(int commandId, in byte[] data, out byte[] outData, out int[] outDataLen);
}
