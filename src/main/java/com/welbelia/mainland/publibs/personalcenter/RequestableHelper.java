/*
 * Builds server request argument arrays by joining one named RequestArg with the caller's array
 * through Helper_Array.concatenate.
 */
package com.welbelia.mainland.publibs.personalcenter;

import com.welbelia.mainland.publibs.helper.Helper_Array;
import com.welbelia.utils.serverrequest.RequestArg;

public class RequestableHelper {


    public static RequestArg[] appendLanguageIdArg(RequestArg[] interfaceArgs, int languageId){


        RequestArg[] r = new RequestArg[] {
                new RequestArg("LanguageId", languageId)};
        return Helper_Array.concatenate(interfaceArgs, r);

    }


    public static RequestArg[] appendEstateIdArg(RequestArg[] interfaceArgs, String estateId){


        RequestArg[] r = new RequestArg[] {
                new RequestArg("EstateId", estateId)};
        return Helper_Array.concatenate(interfaceArgs, r);
    }

    /**
     * Unlike the two append methods, this passes the UserToken array first and the caller's
     * arguments second, which puts the token ahead of them.
     */
    public static RequestArg[] insertUserTokenArg(RequestArg[] interfaceArgs, String userToken){

        RequestArg[] r = new RequestArg[]{
                new RequestArg("UserToken", userToken)
        };

        return Helper_Array.concatenate(r, interfaceArgs);
    }

}
