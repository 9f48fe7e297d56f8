package com.bradavel.keep.bean;

/**
 * The price part of a truth game answer (TruthApplyResponse); kept as it arrives, nothing reads
 * its fields.
 */
public class _Price {
}
