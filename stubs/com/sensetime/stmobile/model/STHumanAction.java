// Stand-in for com.sensetime.stmobile.model.STHumanAction of the SenseTime effects SDK: a detection
// result. The stand-in detects nothing, so it holds nothing.
package com.sensetime.stmobile.model;

public class STHumanAction {
}
