/*
 * Reply of both package calls. Gson leaves packages null if the key is absent.
 */
package com.quaberix.sbesuser_.model;

import java.util.List;

public class SBPackageResult {
    public List<SBPackage> packages;
}
