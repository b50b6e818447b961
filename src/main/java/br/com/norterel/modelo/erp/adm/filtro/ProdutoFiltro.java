/*
 * Filtro subclass for product queries that adds an estabelecimento reference, ProdutoDTO and
 * ProdutoGrupoDTO lists, nomeProduto, inventarioId, a catalogos list kept out of JSON, and two
 * Boolean flags defaulting to FALSE. Constructors forward code lists, registro, nome or the
 * codigo/nome/status/registro set to the matching Filtro constructor. They fill only the extra
 * fields they take and leave the rest at their defaults. estabelecimento, nomeProduto and
 * catalogos are set only through setters.
 */
package br.com.norterel.modelo.erp.adm.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class ProdutoFiltro extends Filtro {

    private static final long serialVersionUID = 3317056426419011389L;

    private ModeloDTO estabelecimento;

    /**
     * Both lists start empty, but constructors and setters store the caller's list as given, so
     * either may end up null.
     */
    private List<ProdutoDTO> produtos = new ArrayList<>();

    private List<ProdutoGrupoDTO> produtoGrupos = new ArrayList<>();

    private String nomeProduto;

    private Long inventarioId;

    /**
     * Jackson neither writes nor reads this field, so it never arrives in a JSON body and must be
     * set in code.
     */
    @JsonIgnore
    private List<ModeloDTO> catalogos = new ArrayList<>();

    /**
     * Defaults to FALSE, but the nome/registro/inventarioId constructor and the setter store the
     * passed value, which may be null.
     */
    private Boolean controlaEstoque = Boolean.FALSE;

    /**
     * Set by the two constructors that take it, paired with produtos or an id; defaults to FALSE
     * and is not read by any logic in this class.
     */
    private Boolean naoContemProdutosInformados = Boolean.FALSE;

    public ProdutoFiltro() {}

    public ProdutoFiltro(final List<String> codigos) {
        super(codigos);
    }

    public ProdutoFiltro(final Integer registro) {
        super(registro);
    }

    /**
     * The produto parameter is a list and is stored into produtos; passing null for either list
     * replaces the empty default with null.
     */
    public ProdutoFiltro(final List<String> codigos, final List<ProdutoDTO> produto, final List<ProdutoGrupoDTO> produtoGrupos) {
        super(codigos);
        this.produtos = produto;
        this.produtoGrupos = produtoGrupos;
    }

    public ProdutoFiltro(final String nome, final Integer registro) {
        super(nome, registro);
    }

    public ProdutoFiltro(final String nome, final Integer registro, final Long inventarioId, final Boolean controlaEstoque) {
        super(nome, registro);
        this.inventarioId = inventarioId;
        this.controlaEstoque = controlaEstoque;
    }

    public ProdutoFiltro(final String codigo, final String nome, final StatusCheckBoxDTO status, final Integer registro) {
        super(codigo, nome, status, registro);
    }

    public ProdutoFiltro(final List<ProdutoDTO> produtos, final Boolean naoContemProdutosInformados) {
        super();
        this.produtos = produtos;
        this.naoContemProdutosInformados = naoContemProdutosInformados;
    }

    /**
     * Runs the no-argument parent constructor, then sets the id through the inherited setter.
     */
    public ProdutoFiltro(final Long id, final Boolean naoContemProdutosInformados) {
        super();
        this.setId(id);
        this.naoContemProdutosInformados = naoContemProdutosInformados;
    }

    public ModeloDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(final ModeloDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public List<ProdutoDTO> getProdutos() {
        return produtos;
    }

    public void setProdutos(final List<ProdutoDTO> produtos) {
        this.produtos = produtos;
    }

    public List<ProdutoGrupoDTO> getProdutoGrupos() {
        return produtoGrupos;
    }

    public void setProdutoGrupos(final List<ProdutoGrupoDTO> produtoGrupos) {
        this.produtoGrupos = produtoGrupos;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(final String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public Long getInventarioId() {
        return inventarioId;
    }

    public void setInventarioId(final Long inventarioId) {
        this.inventarioId = inventarioId;
    }

    public List<ModeloDTO> getCatalogos() {
        return catalogos;
    }

    public void setCatalogos(final List<ModeloDTO> catalogos) {
        this.catalogos = catalogos;
    }

    public Boolean getControlaEstoque() {
        return controlaEstoque;
    }

    public void setControlaEstoque(final Boolean controlaEstoque) {
        this.controlaEstoque = controlaEstoque;
    }

    public Boolean getNaoContemProdutosInformados() {
        return naoContemProdutosInformados;
    }

    public void setNaoContemProdutosInformados(final Boolean naoContemProdutosInformados) {
        this.naoContemProdutosInformados = naoContemProdutosInformados;
    }

}
