/*
 * Models a price table: the inherited id, name, code and active flag, an optional uuid, and a
 * preco that never reaches JSON. Each constructor forwards the shared values to
 * ModeloComCodigoEAtivoDTO and stores uuid or preco only where it takes them.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;

import javax.validation.constraints.Digits;

public class TabelaPrecoDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 8177245258902468681L;

    /**
     * Set only by the four-argument overload that ends with uuid, or by setUuid.
     */
    private String uuid;

    /**
     * Allows only 2 fraction digits, so 10.50 is valid and 10.505 is rejected. It is also hidden
     * from JSON.
     */
    @JsonIgnore
    @Digits(integer = 17, fraction = 2)
    private BigDecimal preco;

    public TabelaPrecoDTO() {
    }

    public TabelaPrecoDTO(Long id, String nome) {
        super(id, nome);
    }

    public TabelaPrecoDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public TabelaPrecoDTO(Long id, String nome, String codigo, String uuid) {
        super(id, nome, codigo);
        this.uuid = uuid;
    }

    /**
     * Passes null as codigo, so the code is absent.
     */
    public TabelaPrecoDTO(Long id, String nome, Boolean ativo) {
        super(id, nome, null, ativo);
    }

    public TabelaPrecoDTO(Long id, String nome, Boolean ativo, BigDecimal preco) {
        super(id, nome, null, ativo);
        this.preco = preco;
    }

    public TabelaPrecoDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

}
