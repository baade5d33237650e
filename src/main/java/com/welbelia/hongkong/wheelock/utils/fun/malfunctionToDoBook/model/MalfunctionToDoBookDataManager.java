/*
 * Keeps static data models that are shared across the feature and picks one of them by state id.
 * destroyAllCache clears the first and second models, and the module calls it when the language
 * changes.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model;

public class MalfunctionToDoBookDataManager {

    public static MalfunctionToDoBookDataModel sMalfunctionToDoBookDataModel = new MalfunctionToDoBookDataModel();
    public static MalfunctionToDoBookDataModel sMalfunctionToDoBookDataModel3 = new MalfunctionToDoBookDataModel();
    public static MalfunctionToDoBookDataModel sMalfunctionToDoBookDataModel2 = new MalfunctionToDoBookDataModel();

    public static void destroyAllCache() {
        sMalfunctionToDoBookDataModel.destroyAllCache();
        sMalfunctionToDoBookDataModel2.destroyAllCache();
    }

    public static MalfunctionToDoBookDataModel getMalfunctionToDoBookDataModel8Id(int malfunctionToDoBookStateId){
        // A state id of 1 selects the first model; any other id, such as 2 or 0, selects the
        // second.
        return malfunctionToDoBookStateId == 1 ? sMalfunctionToDoBookDataModel: sMalfunctionToDoBookDataModel2;
    }
}
