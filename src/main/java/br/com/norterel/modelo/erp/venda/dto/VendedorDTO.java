/*
 * Carries a seller's code, a commission value and an active flag on top of the id and name
 * inherited from ModeloDTO. The three argument constructors each fill more of these fields and
 * leave the rest null.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;

public class VendedorDTO extends ModeloDTO {

    private static final long serialVersionUID = 1607775920592580397L;

    private String codigo;
    private BigDecimal comissao;
    /**
     * Boxed Boolean, so null is possible and is not the same as false; callers that unbox it must
     * check for null first.
     */
    private Boolean ativo;

    public VendedorDTO() {
    }

    /**
     * Sets id and name through the inherited setters rather than a super constructor, and leaves
     * comissao and ativo null.
     */
    public VendedorDTO(Long id, String nome, String codigo) {
        this.setId(id);
        this.setNome(nome);
        this.codigo = codigo;
    }

    public VendedorDTO(Long id, String nome, String codigo, Boolean ativo) {
        this.setId(id);
        this.setNome(nome);
        this.codigo = codigo;
        this.ativo = ativo;
    }

    /**
     * The only constructor that sets comissao.
     */
    public VendedorDTO(Long id, String nome, String codigo, BigDecimal comissao, Boolean ativo) {
        this.setId(id);
        this.setNome(nome);
        this.codigo = codigo;
        this.comissao = comissao;
        this.ativo = ativo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getComissao() {
        return comissao;
    }

    public void setComissao(BigDecimal comissao) {
        this.comissao = comissao;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
