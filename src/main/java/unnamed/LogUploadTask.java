/*
 * Zips one family of log files into the storage root (getStoragePath with an empty subfolder) and
 * passes each zip to an upload callback; mode picks the family. Each archive is counted on the
 * shared LogUploadTracker.Flow with addPending before ApiManager.getImageToken gets a
 * LogUploadCallback carrying the zip, its source, the flow and a per-family code. When the scan is
 * over, the flow gets markScanFinished. Mode 0 takes QAVSDK logs, 1 the whole log/liteav folder, 2
 * agorasdk logs, 3 each entry of logger, and any other mode each entry of SudMGPLogs.
 */
package unnamed;

import com.garteria.DateToolKit;
import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.facebook.internal.CallbackManagerImpl;
import com.mirezo.ZipFileToolKit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import cybemex.project.MainApplication;
import cybemex.project.cacheclearing.LogUploadTracker;
import cybemex.project.common.manager.ApiManager;

public final class LogUploadTask implements Runnable {
	public final MainApplication app;
	public final LogUploadTracker.Flow flow;
	public final int mode;

	public LogUploadTask(MainApplication application, LogUploadTracker.Flow flow, int mode) {
		this.mode = mode;
		this.app = application;
		this.flow = flow;
	}

	@Override
	public final void run() {
		switch (mode) {
		case 0: {
			MainApplication application = this.app;
			LogUploadTracker.Flow status = this.flow;
			// Each mode ends in markScanFinished, whether or not there is a log, including
			// after any exception.
			CallbackManagerImpl callbackManagerImpl = MainApplication.callbackManager;
			try {
				PLog.log("UPLOAD_LOG", "start upload gme log");
				// Mode 0 scans the storage root itself and picks files whose names start with
				// QAVSDK and contain log.
				String logPath = StorageToolKit.getStoragePath(application, "");
				File folder = new File(logPath);
				if (folder.exists()) {
					for (File file : folder.listFiles()) {
						if (file.getName().startsWith("QAVSDK") && file.getName().contains("log")) {
							String dir2 = StorageToolKit.getStoragePath(application, "");
							// The zip is named after its source plus .zip, e.g. QAVSDK_1.log
							// becomes QAVSDK_1.log.zip. A later run therefore overwrites the same
							// archive through FileOutputStream instead of adding a new one.
							File file2 = new File(dir2, file.getName() + ".zip");
							if (!file2.exists()) {
								PLog.log("UPLOAD_LOG", "crate new file: " + file2.createNewFile());
							}
							FileOutputStream fileOutputStream = new FileOutputStream(file2);
							ZipFileToolKit.zipFileToStream(file, fileOutputStream);
							fileOutputStream.close();
							PLog.log("UPLOAD_LOG", "current file: " + file2);
							// addPending comes before getImageToken, so the pending count is
							// already raised when the callback for this archive can run; this zip
							// is sent with code 1.
							status.addPending();
							ApiManager.getImageToken(new LogUploadCallback(application, file2, file, status, 1), "");
						}
					}
					// markScanFinished is also reached when no file name matched.
					status.markScanFinished();
				} else {
					PLog.log("UPLOAD_LOG", "log not exits");
					status.markScanFinished();
				}
			} catch (Exception e2) {
				PLog.log("UPLOAD_LOG", "upload log error: " + e2);
				status.markScanFinished();
			}
			break;
		}
		case 1: {
			MainApplication application2 = this.app;
			LogUploadTracker.Flow status2 = this.flow;
			CallbackManagerImpl callbackManagerImpl2 = MainApplication.callbackManager;
			try {
				PLog.log("UPLOAD_LOG", "start upload gme log");
				// Mode 1 uses the log/liteav subfolder and zips the whole folder into one archive
				// instead of file by file.
				String logPath2 = StorageToolKit.getStoragePath(application2, "log/liteav");
				File logDir = new File(logPath2);
				if (!logDir.exists() || !logDir.isDirectory()) {
					PLog.log("UPLOAD_LOG", "log not exits");
					status2.markScanFinished();
					// Leaving through break reports markScanFinished only once.
					break;
				} else {
					File[] files = logDir.listFiles();
					if (files == null || files.length == 0) {
						PLog.log("UPLOAD_LOG", "liteav folder is empty");
						status2.markScanFinished();
						break;
					} else {
						String dir3 = StorageToolKit.getStoragePath(application2, "");
						// The archive name contains the formatted current date, so runs on
						// different dates write separate zips.
						String fileName = "liteav_" + DateToolKit.formatDate(new Date(), null);
						File file3 = new File(dir3, fileName + ".zip");
						if (!file3.exists()) {
							PLog.log("UPLOAD_LOG", "create new file: " + file3.createNewFile());
						}
						FileOutputStream stream = new FileOutputStream(file3);
						ZipFileToolKit.zipFileToStream(logDir, stream);
						stream.close();
						PLog.log("UPLOAD_LOG", "current file: " + file3);
						status2.addPending();
						// Only this one archive is pending for mode 1, sent with code 4, and the
						// scan is marked finished right after it is handed off.
						ApiManager.getImageToken(new LogUploadCallback(application2, file3, logDir, status2, 4), "");
						status2.markScanFinished();
						break;
					}
				}
			} catch (Exception e3) {
				PLog.log("UPLOAD_LOG", "upload log error: " + e3);
				status2.markScanFinished();
			}
			break;
		}
		case 2: {
			MainApplication application3 = this.app;
			LogUploadTracker.Flow status3 = this.flow;
			CallbackManagerImpl callbackManagerImpl3 = MainApplication.callbackManager;
			try {
				PLog.log("UPLOAD_LOG", "start upload gme log");
				String logPath3 = StorageToolKit.getStoragePath(application3, "");
				File folder2 = new File(logPath3);
				if (folder2.exists()) {
					for (File file4 : folder2.listFiles()) {
						// Same flow as mode 0, but for files starting with agorasdk, and each zip
						// is sent with code 3.
						if (file4.getName().startsWith("agorasdk") && file4.getName().contains("log")) {
							String dir4 = StorageToolKit.getStoragePath(application3, "");
							File file5 = new File(dir4, file4.getName() + ".zip");
							if (!file5.exists()) {
								PLog.log("UPLOAD_LOG", "crate new file: " + file5.createNewFile());
							}
							FileOutputStream fileOutputStream2 = new FileOutputStream(file5);
							ZipFileToolKit.zipFileToStream(file4, fileOutputStream2);
							fileOutputStream2.close();
							PLog.log("UPLOAD_LOG", "current file: " + file5);
							status3.addPending();
							ApiManager.getImageToken(new LogUploadCallback(application3, file5, file4, status3, 3), "");
						}
					}
					status3.markScanFinished();
				} else {
					PLog.log("UPLOAD_LOG", "log not exits");
					status3.markScanFinished();
				}
			} catch (Exception e4) {
				PLog.log("UPLOAD_LOG", "upload log error: " + e4);
				status3.markScanFinished();
			}
			break;
		}
		case 3: {
			MainApplication application4 = this.app;
			LogUploadTracker.Flow status4 = this.flow;
			CallbackManagerImpl callbackManagerImpl4 = MainApplication.callbackManager;
			try {
				PLog.log("UPLOAD_LOG", "start upload log");
				// Mode 3 zips every entry of the logger folder, with no name filter.
				String logPath4 = StorageToolKit.getStoragePath(application4, "logger");
				File file6 = new File(logPath4);
				if (file6.exists()) {
					PLog.log("UPLOAD_LOG", "log exits");
					File[] listFiles = file6.listFiles();
					// An empty or unlistable folder ends the scan with nothing pending.
					if (listFiles == null || listFiles.length == 0) {
						PLog.log("UPLOAD_LOG", "log file is empty");
						status4.markScanFinished();
					} else {
						// Archives are numbered from 1 in listing order, so three entries give
						// logger_zip1.zip, logger_zip2.zip and logger_zip3.zip, each sent with
						// code 5. Later runs reuse and overwrite these names.
						int i = 1;
						for (File file7 : listFiles) {
							String dir5 = StorageToolKit.getStoragePath(application4, "");
							int count = i + 1;
							File file8 = new File(dir5, "logger_zip" + i + ".zip");
							if (!file8.exists()) {
								PLog.log("UPLOAD_LOG", "crate new file: " + file8.createNewFile());
							}
							FileOutputStream stream2 = new FileOutputStream(file8);
							ZipFileToolKit.zipFileToStream(file7, stream2);
							stream2.close();
							status4.addPending();
							ApiManager.getImageToken(new LogUploadCallback(application4, file8, file7, status4, 5), "");
							i = count;
						}
						status4.markScanFinished();
					}
				} else {
					PLog.log("UPLOAD_LOG", "log not exits");
					status4.markScanFinished();
				}
			} catch (Exception e5) {
				PLog.log("UPLOAD_LOG", "upload log error: " + e5);
				status4.markScanFinished();
			}
			break;
		}
		default: {
			MainApplication application5 = this.app;
			LogUploadTracker.Flow status5 = this.flow;
			CallbackManagerImpl callbackManagerImpl5 = MainApplication.callbackManager;
			try {
				PLog.log("UPLOAD_LOG", "start upload log");
				// Any other mode handles the SudMGPLogs folder, zipping each entry under its own
				// name plus .zip and sending it with code 2.
				String logPath5 = StorageToolKit.getStoragePath(application5, "SudMGPLogs");
				File file9 = new File(logPath5);
				if (file9.exists()) {
					PLog.log("UPLOAD_LOG", "log exits");
					File[] subLayer = file9.listFiles();
					if (subLayer == null || subLayer.length == 0) {
						PLog.log("UPLOAD_LOG", "sud log file is empty");
						status5.markScanFinished();
					} else {
						for (File file10 : subLayer) {
							String dir6 = StorageToolKit.getStoragePath(application5, "");
							File file11 = new File(dir6, file10.getName() + ".zip");
							if (!file11.exists()) {
								PLog.log("UPLOAD_LOG", "crate new file: " + file11.createNewFile());
							}
							FileOutputStream stream3 = new FileOutputStream(file11);
							ZipFileToolKit.zipFileToStream(file10, stream3);
							stream3.close();
							status5.addPending();
							ApiManager.getImageToken(new LogUploadCallback(application5, file11, file10, status5, 2), "");
						}
						status5.markScanFinished();
					}
				} else {
					PLog.log("UPLOAD_LOG", "log not exits");
					status5.markScanFinished();
				}
			} catch (Exception e6) {
				PLog.log("UPLOAD_LOG", "upload log error: " + e6);
				status5.markScanFinished();
			}
			break;
		}
		}
	}
}
