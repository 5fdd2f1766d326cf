package com.android.renault.kwid.model;

/** A model class for empty responses. */
public class BlankResponse extends BaseModel {
}
