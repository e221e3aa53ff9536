/*
 * One immutable row of the downloads table. getGamePath returns the download directory itself.
 */
package com.jalletix.overseas.models.db;

import lombok.*;

@Getter
@AllArgsConstructor
public class DownLoadModel {
	private final String downloadUrl, gameZipName, downloadDir, gameName;
	private final int status;

	public String getGamePath() {
		return downloadDir;
	}
}
