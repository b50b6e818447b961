/*
 * Empty class with no fields, constructors or methods.
 */
package br.com.norterel.modelo.erp.sistema.dto;

public class ModeloValueDTO {

}
