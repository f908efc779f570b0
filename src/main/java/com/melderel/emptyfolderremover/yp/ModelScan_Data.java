/*
 * Holds one history entry: the deleted-folder text and date-time string shown in a list row, the
 * folder path opened when the row is tapped, and an integer id.
 */
package com.melderel.emptyfolderremover.yp;

public class ModelScan_Data {
    public int id;
    String delete_folder;
    /**
     * RvScanDataAdapter treats the value "Finished." as having no folder history to show.
     */
    String folder_path;
    String date_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDelete_folder() {
        return delete_folder;
    }

    public void setDelete_folder(String delete_folder) {
        this.delete_folder = delete_folder;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
