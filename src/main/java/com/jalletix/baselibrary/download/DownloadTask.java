/*
 * Holds one download's URL, zip file name, target directory and display name, which Lombok's
 * constructor takes in that declared order.
 */
package com.jalletix.baselibrary.download;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class DownloadTask {
	final String url, zipName, downloadDir, gameName;
}
