package gedi;

parcelable DecodeConfig;
