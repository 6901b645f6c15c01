package gedi;

interface IBinderPool {
    IBinder queryBinder(int binderCode);
}
