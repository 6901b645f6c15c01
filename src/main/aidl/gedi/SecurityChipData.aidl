package gedi;

parcelable SecurityChipData;
