package gedi;

// The terminal's scservice system service.
interface RandomService {
    int generateRandom(int width, out byte[] outbuf);
    int sendAPDU(int slot, in byte[] indata, int inlen, out byte[] outdata, out int[] outlen, out byte[] sw);
    int getCardSNFunction(out byte[] outdata, out int[] len);
    int openCloseCardReader(int readertype, int operation);
    int readContactlessInfo(out byte[] outdata, out int[] outlength);
    int breakOffCommand();
    int iccDetect();
}
