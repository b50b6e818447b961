package br.com.norterel.framework.report.enumerator;

/**
 * Page orientation of a report model.
 */
public enum ReportLayoutEnum {

    RETRATO,
    PAISAGEM

}
