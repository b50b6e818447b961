/*
 * Adds a code, an ordering, an active flag and a tipo to ModeloDTO's id and nome. The tipo is
 * stored as display text rather than as its code.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.sistema.enumerador.EncerramentoMotivoTipoEnum;

public class EncerramentoMotivoDTO extends ModeloDTO
{

    private static final long serialVersionUID = 5634366389760538033L;

    private String codigo;
    private Integer ordem;
    private String tipo;
    private Boolean ativo;

    public EncerramentoMotivoDTO() {
        super();
    }

    /**
     * tipo arrives as an Integer and is stored as the description of the matching
     * EncerramentoMotivoTipoEnum. There is no setter for tipo, so this constructor is the only
     * place it is set.
     */
    public EncerramentoMotivoDTO(Long id, String nome, String codigo, Integer ordem, Integer tipo, Boolean ativo) {
        super(id, nome);
        this.codigo = codigo;
        this.ordem = ordem;
        this.tipo = EncerramentoMotivoTipoEnum.fromValue(tipo).getDescricao();
        this.ativo = ativo;
    }

    /**
     * Leaves ordem, tipo and ativo null.
     */
    public EncerramentoMotivoDTO(Long id, String nome, String codigo) {
        super(id, nome);
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public String getTipo() {
        return tipo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
