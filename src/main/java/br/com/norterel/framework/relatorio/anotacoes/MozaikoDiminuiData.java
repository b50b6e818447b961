package br.com.norterel.framework.relatorio.anotacoes;

/**
 * @Description anotacao utilizada dentro de entidades que tem algum campo data
 *              ocupando dois campos uma database e outra time (hora e minutos segundo).
 *
 */
public @interface MozaikoDiminuiData {

}
