package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Assembly stage row. produto carries the product name; uuid is filled only by the bill of
 * materials, which uses the stage as a grouping key (equality compares id and nome).
 */
public class EtapaMontagemDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = -5106407795326452089L;

    private String uuid;

    private String produto;

    public EtapaMontagemDTO() {
    }

    /**
     * Leaves ativo and produto null.
     */
    public EtapaMontagemDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public EtapaMontagemDTO(Long id, String nome, String codigo, String produto, Boolean ativo) {
        super(id, nome, codigo, ativo);
        this.produto = produto;
    }

    public EtapaMontagemDTO(String uuid, Long id, String nome) {
        super(id, nome);
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }
}
