/*
 * Two callbacks that a shop package list reports to: one for a download request and one for a tap
 * on a row.
 */
package com.ixdetec.bqmmsdk.packagelist.shop;

/**
 * Told of downloads and clicks on the shop's package list: package id, category id, row index and
 * whether the package is promoted.
 */
public interface PackageItemListener {

    void onPackageDownload(String packageId, String categoryId, int index, int promotion);

    void onPackageClick(String packageId, String categoryId, int index, int promotion);
}
