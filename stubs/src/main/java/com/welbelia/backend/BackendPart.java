/*
 * Backend stand-in: the methods of one part of the app. A class implementing this interface in the
 * package com.welbelia.backend.parts (one file per part, public, with a no-argument constructor) is
 * found when a SoapBackend starts, and registers its methods there:
 *
 *   public class AccountMethods implements BackendPart {
 *       public void register(SoapBackend backend) {
 *           backend.register("UserLogin", (call, store) -> ...);
 *       }
 *   }
 */
package com.welbelia.backend;

public interface BackendPart {

    void register(SoapBackend backend);
}
