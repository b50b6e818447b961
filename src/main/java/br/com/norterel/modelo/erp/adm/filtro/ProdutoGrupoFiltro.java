/*
 * Filtro subclass holding grupo, tabelaPreco and estabelecimento references plus a catalogos list
 * hidden from JSON. It declares no constructors, so only the implicit no-argument one exists and
 * every value comes through setters.
 */
package br.com.norterel.modelo.erp.adm.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class ProdutoGrupoFiltro extends Filtro {

    private static final long serialVersionUID = -4902655119244162809L;
    private ModeloDTO grupo;
    private ModeloDTO tabelaPreco;
    private ModeloDTO estabelecimento;

    /**
     * Excluded from Jackson serialization and deserialization; stays an empty list unless the
     * setter replaces it.
     */
    @JsonIgnore
    private List<ModeloDTO> catalogos = new ArrayList<>();

    public ModeloDTO getGrupo() {
        return grupo;
    }

    public void setGrupo(final ModeloDTO grupo) {
        this.grupo = grupo;
    }

    public ModeloDTO getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(final ModeloDTO tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public Boolean temGrupo() {
        // True only when grupo is set and its id is non-null; a ModeloDTO with a null id counts as
        // absent.
        return grupo != null && grupo.getId() != null;
    }

    public Boolean temTabelaPreco() {
        return tabelaPreco != null && tabelaPreco.getId() != null;
    }

    public ModeloDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(final ModeloDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public List<ModeloDTO> getCatalogos() {
        return catalogos;
    }

    public void setCatalogos(final List<ModeloDTO> catalogos) {
        this.catalogos = catalogos;
    }
}
