/*
 * Keeps process-wide web settings: fixed context paths and two ports, 8080 and 8081 by default,
 * held in static fields that any caller can replace.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

public final class Contexto implements Serializable {

    private static final long serialVersionUID = -910581088880448306L;
    private static String PORT = "8080";
    private static String INTEGRATION_PORT = "8081";

    public static final String CONTEXT = "/mozaiko-pos";
    public static final String INTEGRATION_CONTEXT = "/mozaiko-integracao-pos";

    public final static String webappDirLocation = "./";

    public static String getPort() {
	return PORT;
    }

    /**
     * Null or empty input is ignored, so setPort("") leaves the port at "8080" or at its last set
     * value.
     */
    public static void setPort(String pORT) {
	if (pORT == null || pORT.isEmpty())
	    return;
	PORT = pORT;
    }

    public static String getIntegrationPort() {
	return INTEGRATION_PORT;
    }

    public static void setIntegrationPort(String pORT) {
	if (pORT == null || pORT.isEmpty())
	    return;
	INTEGRATION_PORT = pORT;
    }

}
