/*
 * Account row that carries the code, type and active flag beside the id and name held by
 * ModeloDTO.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Account row for listings and for the replies to insert and update.
 */
public class ContaDTO extends ModeloDTO {

    private static final long serialVersionUID = -7003712836516391452L;

    private String codigo;

    private Integer tipo;

    private Boolean ativo;

    public ContaDTO() {
    }

    /**
     * The order is id, nome, codigo, tipo, ativo. tipo is stored as the raw integer, and ativo may
     * be null because, unlike the Conta entity, it has no default here.
     */
    public ContaDTO(Long id, String nome, String codigo, Integer tipo, Boolean ativo) {
        super(id, nome);
        this.codigo = codigo;
        this.tipo = tipo;
        this.ativo = ativo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
