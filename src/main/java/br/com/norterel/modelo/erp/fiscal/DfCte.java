package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportRetrieveIdAndInteract;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.fiscal.reduzido.DfCteDfR;
import br.com.norterel.modelo.erp.uniao.Cfop;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe que representa o modelo de dado de uma nota fiscal eletrônica do tipo CTE.
 *
 */
@Entity
@Table(name = "dfcte", schema = "fiscal", indexes = {
        @Index(name = "dfcte_pkey", columnList = "id", unique = true),
        @Index(name = "dfcte_dfe_fkey", columnList = "dfeid"),
        @Index(name = "dfcte_cfopid_fkey", columnList = "cfopid"),
        @Index(name = "dfcte_pessoa_tomador_fkey", columnList = "tomadorid"),
        @Index(name = "dfcte_pessoaendereco_tomadorendereco_fkey", columnList = "tomadorenderecoid"),
        @Index(name = "dfcte_pessoa_remetente_fkey", columnList = "remetenteid"),
        @Index(name = "dfcte_pessoaendereco_remetenteendereco_fkey", columnList = "remetenteenderecoid"),
        @Index(name = "dfcte_pessoaendereco_remetenteenderecocoleta_fkey", columnList = "remetenteenderecocoletaid"),
        @Index(name = "dfcte_pessoa_expedidor_fkey", columnList = "expedidorid"),
        @Index(name = "dfcte_pessoaendereco_expedidorendereco_fkey", columnList = "expedidorenderecoid"),
        @Index(name = "dfcte_pessoa_recebedor_fkey", columnList = "recebedorid"),
        @Index(name = "dfcte_pessoaendereco_recebedorendereco_fkey", columnList = "recebedorenderecoid"),
        @Index(name = "dfcte_produto_fkey", columnList = "produtopredominanteid"),
        @Index(name = "dfcte_unidademedida_fkey", columnList = "unidademedidaid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcte_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcte")
public class DfCte extends EntidadeBase<Long> {

    // Changing this value makes instances serialized with the current one unreadable.
    private static final long serialVersionUID = 4068915515754804145L;

    // These @NotNull checks run through Bean Validation. Unlike the join columns below, the
    // @Column mappings do not declare nullable = false. Because the class is @Audited, every
    // change also writes a revision row to fiscal_dfcte.
    @NotNull
    @Column(name = "formapagamento")
    private Integer formaPagamento;

    @NotNull
    @Column(name = "tipoemissao")
    private Integer tipoEmissao;

    @NotNull
    @Column(name = "tipocte")
    private Integer tipoCte;

    @NotNull
    @Column(name = "modalidade")
    private Integer modalidade;

    @NotNull
    @Column(name = "tiposervico")
    private Integer tipoServico;

    @NotNull
    @Column(name = "ctereferenciado")
    private String cteReferenciado;

    @NotNull
    @Column(name = "retira")
    private Boolean retira;

    // Nothing in this class ties this field to retira. It is required whatever retira holds.
    @NotNull
    @Column(name = "detalheretira")
    private String detalheretira;

    // The Integer column "tomador" is distinct from the tomadorPessoa relation stored in
    // tomadorid. The two are set and validated independently.
    @NotNull
    @Column(name = "tomador")
    private Integer tomador;

    @NotNull
    @Column(name = "caracteristicatransporte")
    private String caracteristicaTransporte;

    @NotNull
    @Column(name = "caracteristicaservico")
    private String caracteristicaServico;

    @NotNull
    @Column(name = "funcionarioemissor")
    private String funcionarioEmissor;

    @NotNull
    @Column(name = "valorservico")
    private BigDecimal valorServico;

    @NotNull
    @Column(name = "valorreceber")
    private BigDecimal valorReceber;

    @NotNull
    @Column(name = "valorcarga")
    private BigDecimal valorCarga;

    @NotNull
    @Column(name = "tipomedida")
    private Integer tipoMedida;

    @NotNull
    @Column(name = "quantidade")
    private BigDecimal quantidade;

    @NotNull
    @Column(name = "outrascaracteristicas")
    private String outrasCaracteristicas;

    //Dados da nota fiscal da prestação de serviço
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfe-dfcte")//Parent.
    @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
    private Dfe dfe;
        
    //Cfop
    @NotNull
    @ManyToOne
    @JoinColumn(name = "cfopid", referencedColumnName = "id", nullable = false)
    private Cfop cfop;
    
    //Remetente/Tomador
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tomadorid", referencedColumnName = "id", nullable = false)
    private PessoaR tomadorPessoa;

    // These reference targets carry no cascade. Every PessoaR, PessoaEnderecoR, ProdutoR and
    // UnidadeMedidaR set here must already be persistent, since saving this entity neither inserts
    // nor updates them.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tomadorenderecoid", referencedColumnName = "id", nullable = false)
    private PessoaEnderecoR tomadorEndereco;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "remetenteid", referencedColumnName = "id", nullable = false)
    private PessoaR remetente;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "remetenteenderecoid", referencedColumnName = "id", nullable = false)
    private PessoaEnderecoR remetenteEndereco;

    // This is a separate required column from remetenteEndereco. Nothing in the mapping stops both
    // from referencing the same address row.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "remetenteenderecocoletaid", referencedColumnName = "id", nullable = false)
    private PessoaEnderecoR remetenteEnderecoColeta;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "expedidorid", referencedColumnName = "id", nullable = false)
    private PessoaR expedidor;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "expedidorenderecoid", referencedColumnName = "id", nullable = false)
    private PessoaEnderecoR expedidorEndereco;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "recebedorid", referencedColumnName = "id", nullable = false)
    private PessoaR recebedor;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "recebedorenderecoid", referencedColumnName = "id", nullable = false)
    private PessoaEnderecoR recebedorEndereco;
    
    @NotNull
    @ManyToOne
    @JoinColumn(name = "produtopredominanteid", referencedColumnName = "id", nullable = false)
    private ProdutoR produtoPredominante;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;
        
    //Fluxo da nota fiscal da prestação de serviço
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @OneToOne(mappedBy = "dfCte", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "dfcte-fluxo")//Child.
    private DfCteFluxo dfCteFluxo;

    //Entrega da nota fiscal da prestação de serviço
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @OneToOne(mappedBy = "dfCte", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "dfcte-entrega")//Child.
    private DfCteEntrega dfCteEntrega;

    //Informações de carga da nota fiscal da prestação de serviço
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "dfCte", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "dfcte-informacoes-carga")//Child.
    private List<DfCteInformacoesCarga> dfCteInformacoesCargas = new ArrayList<DfCteInformacoesCarga>();
    
    //Relação de documentos na nota fiscal da prestação de serviço
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "dfCte", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "dfcte-dfctedfr")//Child.
    private List<DfCteDfR> dfCteDfs = new ArrayList<DfCteDfR>();
    
    //Componentes da nota fiscal da prestação de serviço
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "dfCte", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "dfcte-componentes")//Child.
    private List<DfCteComponentes> dfCteComponentes = new ArrayList<DfCteComponentes>();
    
    //Seguro da nota fiscal da prestação de serviço
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "dfCte", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "dfcte-seguro")//Child.    
    private List<DfCteSeguro> dfCteSeguros = new ArrayList<DfCteSeguro>();
    
    //Histórico de informações da nota fiscal da prestação de serviço
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "dfCte", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "dfcte-dfctehistorico")//Child.    
    private List<DfCteHistorico> dfCteHistoricos = new ArrayList<DfCteHistorico>();
    
    /**
     * @return the formaPagamento
     */
    public Integer getFormaPagamento() {
        return formaPagamento;
    }

    /**
     * @param formaPagamento the formaPagamento to set
     */
    public void setFormaPagamento(Integer formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    /**
     * @return the tipoEmissao
     */
    public Integer getTipoEmissao() {
        return tipoEmissao;
    }

    /**
     * @param tipoEmissao the tipoEmissao to set
     */
    public void setTipoEmissao(Integer tipoEmissao) {
        this.tipoEmissao = tipoEmissao;
    }

    /**
     * @return the tipoCte
     */
    public Integer getTipoCte() {
        return tipoCte;
    }

    /**
     * @param tipoCte the tipoCte to set
     */
    public void setTipoCte(Integer tipoCte) {
        this.tipoCte = tipoCte;
    }

    /**
     * @return the modalidade
     */
    public Integer getModalidade() {
        return modalidade;
    }

    /**
     * @param modalidade the modalidade to set
     */
    public void setModalidade(Integer modalidade) {
        this.modalidade = modalidade;
    }

    /**
     * @return the tipoServico
     */
    public Integer getTipoServico() {
        return tipoServico;
    }

    /**
     * @param tipoServico the tipoServico to set
     */
    public void setTipoServico(Integer tipoServico) {
        this.tipoServico = tipoServico;
    }

    /**
     * @return the cteReferenciado
     */
    public String getCteReferenciado() {
        return cteReferenciado;
    }

    /**
     * @param cteReferenciado the cteReferenciado to set
     */
    public void setCteReferenciado(String cteReferenciado) {
        this.cteReferenciado = cteReferenciado;
    }

    /**
     * @return the retira
     */
    public Boolean getRetira() {
        return retira;
    }

    /**
     * @param retira the retira to set
     */
    public void setRetira(Boolean retira) {
        this.retira = retira;
    }

    /**
     * @return the detalheretira
     */
    public String getDetalheretira() {
        return detalheretira;
    }

    /**
     * @param detalheretira the detalheretira to set
     */
    public void setDetalheretira(String detalheretira) {
        this.detalheretira = detalheretira;
    }

    /**
     * @return the tomador
     */
    public Integer getTomador() {
        return tomador;
    }

    /**
     * @param tomador the tomador to set
     */
    public void setTomador(Integer tomador) {
        this.tomador = tomador;
    }

    /**
     * @return the caracteristicaTransporte
     */
    public String getCaracteristicaTransporte() {
        return caracteristicaTransporte;
    }

    /**
     * @param caracteristicaTransporte the caracteristicaTransporte to set
     */
    public void setCaracteristicaTransporte(String caracteristicaTransporte) {
        this.caracteristicaTransporte = caracteristicaTransporte;
    }

    /**
     * @return the caracteristicaServico
     */
    public String getCaracteristicaServico() {
        return caracteristicaServico;
    }

    /**
     * @param caracteristicaServico the caracteristicaServico to set
     */
    public void setCaracteristicaServico(String caracteristicaServico) {
        this.caracteristicaServico = caracteristicaServico;
    }

    /**
     * @return the funcionarioEmissor
     */
    public String getFuncionarioEmissor() {
        return funcionarioEmissor;
    }

    /**
     * @param funcionarioEmissor the funcionarioEmissor to set
     */
    public void setFuncionarioEmissor(String funcionarioEmissor) {
        this.funcionarioEmissor = funcionarioEmissor;
    }

    /**
     * @return the valorServico
     */
    public BigDecimal getValorServico() {
        return valorServico;
    }

    /**
     * @param valorServico the valorServico to set
     */
    public void setValorServico(BigDecimal valorServico) {
        this.valorServico = valorServico;
    }

    /**
     * @return the valorReceber
     */
    public BigDecimal getValorReceber() {
        return valorReceber;
    }

    /**
     * @param valorReceber the valorReceber to set
     */
    public void setValorReceber(BigDecimal valorReceber) {
        this.valorReceber = valorReceber;
    }

    /**
     * @return the valorCarga
     */
    public BigDecimal getValorCarga() {
        return valorCarga;
    }

    /**
     * @param valorCarga the valorCarga to set
     */
    public void setValorCarga(BigDecimal valorCarga) {
        this.valorCarga = valorCarga;
    }

    /**
     * @return the tipoMedida
     */
    public Integer getTipoMedida() {
        return tipoMedida;
    }

    /**
     * @param tipoMedida the tipoMedida to set
     */
    public void setTipoMedida(Integer tipoMedida) {
        this.tipoMedida = tipoMedida;
    }

    /**
     * @return the quantidade
     */
    public BigDecimal getQuantidade() {
        return quantidade;
    }

    /**
     * @param quantidade the quantidade to set
     */
    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * @return the outrasCaracteristicas
     */
    public String getOutrasCaracteristicas() {
        return outrasCaracteristicas;
    }

    /**
     * @param outrasCaracteristicas the outrasCaracteristicas to set
     */
    public void setOutrasCaracteristicas(String outrasCaracteristicas) {
        this.outrasCaracteristicas = outrasCaracteristicas;
    }

    /**
     * @return the dfe
     */
    public Dfe getDfe() {
        return dfe;
    }

    /**
     * @param dfe the dfe to set
     */
    public void setDfe(Dfe dfe) {
        // This side holds the required dfeid column. As the "dfe-dfcte" JSON back reference, it is
        // left out when serializing. Jackson fills it in only when this object is read as the
        // child of a Dfe that declares the matching managed reference, so a DfCte read on its own
        // comes back with dfe null.
        this.dfe = dfe;
    }

    /**
     * @return the cfop
     */
    public Cfop getCfop() {
        return cfop;
    }

    /**
     * @param cfop the cfop to set
     */
    public void setCfop(Cfop cfop) {
        this.cfop = cfop;
    }

    /**
     * @return the tomadorPessoa
     */
    public PessoaR getTomadorPessoa() {
        return tomadorPessoa;
    }

    /**
     * @param tomadorPessoa the tomadorPessoa to set
     */
    public void setTomadorPessoa(PessoaR tomadorPessoa) {
        this.tomadorPessoa = tomadorPessoa;
    }

    /**
     * @return the tomadorEndereco
     */
    public PessoaEnderecoR getTomadorEndereco() {
        return tomadorEndereco;
    }

    /**
     * @param tomadorEndereco the tomadorEndereco to set
     */
    public void setTomadorEndereco(PessoaEnderecoR tomadorEndereco) {
        this.tomadorEndereco = tomadorEndereco;
    }

    /**
     * @return the remetente
     */
    public PessoaR getRemetente() {
        return remetente;
    }

    /**
     * @param remetente the remetente to set
     */
    public void setRemetente(PessoaR remetente) {
        this.remetente = remetente;
    }

    /**
     * @return the remetenteEndereco
     */
    public PessoaEnderecoR getRemetenteEndereco() {
        return remetenteEndereco;
    }

    /**
     * @param remetenteEndereco the remetenteEndereco to set
     */
    public void setRemetenteEndereco(PessoaEnderecoR remetenteEndereco) {
        this.remetenteEndereco = remetenteEndereco;
    }

    /**
     * @return the remetenteEnderecoColeta
     */
    public PessoaEnderecoR getRemetenteEnderecoColeta() {
        return remetenteEnderecoColeta;
    }

    /**
     * @param remetenteEnderecoColeta the remetenteEnderecoColeta to set
     */
    public void setRemetenteEnderecoColeta(PessoaEnderecoR remetenteEnderecoColeta) {
        this.remetenteEnderecoColeta = remetenteEnderecoColeta;
    }

    /**
     * @return the expedidor
     */
    public PessoaR getExpedidor() {
        return expedidor;
    }

    /**
     * @param expedidor the expedidor to set
     */
    public void setExpedidor(PessoaR expedidor) {
        this.expedidor = expedidor;
    }

    /**
     * @return the expedidorEndereco
     */
    public PessoaEnderecoR getExpedidorEndereco() {
        return expedidorEndereco;
    }

    /**
     * @param expedidorEndereco the expedidorEndereco to set
     */
    public void setExpedidorEndereco(PessoaEnderecoR expedidorEndereco) {
        this.expedidorEndereco = expedidorEndereco;
    }

    /**
     * @return the recebedor
     */
    public PessoaR getRecebedor() {
        return recebedor;
    }

    /**
     * @param recebedor the recebedor to set
     */
    public void setRecebedor(PessoaR recebedor) {
        this.recebedor = recebedor;
    }

    /**
     * @return the recebedorEndereco
     */
    public PessoaEnderecoR getRecebedorEndereco() {
        return recebedorEndereco;
    }

    /**
     * @param recebedorEndereco the recebedorEndereco to set
     */
    public void setRecebedorEndereco(PessoaEnderecoR recebedorEndereco) {
        this.recebedorEndereco = recebedorEndereco;
    }

    /**
     * @return the produtoPredominante
     */
    public ProdutoR getProdutoPredominante() {
        return produtoPredominante;
    }

    /**
     * @param produtoPredominante the produtoPredominante to set
     */
    public void setProdutoPredominante(ProdutoR produtoPredominante) {
        this.produtoPredominante = produtoPredominante;
    }

    /**
     * @return the unidadeMedida
     */
    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    /**
     * @param unidadeMedida the unidadeMedida to set
     */
    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    /**
     * @return the dfCteFluxo
     */
    public DfCteFluxo getDfCteFluxo() {
        return dfCteFluxo;
    }

    /**
     * @param dfCteFluxo the dfCteFluxo to set
     */
    public void setDfCteFluxo(DfCteFluxo dfCteFluxo) {
        // The fluxo row owns the link (mappedBy = "dfCte"). Setting only this side stores no
        // relation, so the child's dfCte must also reference this instance. Persist, merge and
        // remove cascade to it, and it is loaded eagerly together with this entity.
        this.dfCteFluxo = dfCteFluxo;
    }

    /**
     * @return the dfCteEntrega
     */
    public DfCteEntrega getDfCteEntrega() {
        return dfCteEntrega;
    }

    /**
     * @param dfCteEntrega the dfCteEntrega to set
     */
    public void setDfCteEntrega(DfCteEntrega dfCteEntrega) {
        // Same rule as dfCteFluxo: the entrega row keeps the foreign key, so its dfCte must
        // reference this instance for the link to be saved.
        this.dfCteEntrega = dfCteEntrega;
    }

    /**
     * @return the dfCteInformacoesCargas
     */
    public List<DfCteInformacoesCarga> getDfCteInformacoesCargas() {
        // Returns the live mapped list, not a copy. Adding to it changes what is cascaded on the
        // next save. A new instance starts with an empty list, but the setter can still make it
        // null.
        return dfCteInformacoesCargas;
    }

    /**
     * @param dfCteInformacoesCargas the dfCteInformacoesCargas to set
     */
    public void setDfCteInformacoesCargas(List<DfCteInformacoesCarga> dfCteInformacoesCargas) {
        // Elements are the inverse side (mappedBy = "dfCte"), so each one's dfCte must point at
        // this instance before saving, or its foreign key is not written. Cascade ALL has no
        // orphan removal here. Dropping an element from the list, or replacing the whole list,
        // leaves its row in the table.
        this.dfCteInformacoesCargas = dfCteInformacoesCargas;
    }

    /**
     * @return the dfCteDfs
     */
    public List<DfCteDfR> getDfCteDfs() {
        // Elements are mapped by their dfCte property. The JSON name "dfcte-dfctedfr" must match
        // the back reference declared on DfCteDfR, or Jackson refuses to build the managed/back
        // pair.
        return dfCteDfs;
    }

    /**
     * @param dfCteDfs the dfCteDfs to set
     */
    public void setDfCteDfs(List<DfCteDfR> dfCteDfs) {
        this.dfCteDfs = dfCteDfs;
    }

    /**
     * @return the dfCteComponentes
     */
    public List<DfCteComponentes> getDfCteComponentes() {
        return dfCteComponentes;
    }

    /**
     * @param dfCteComponentes the dfCteComponentes to set
     */
    public void setDfCteComponentes(List<DfCteComponentes> dfCteComponentes) {
        // Removing this DfCte cascades the removal to every component in this list. As with the
        // other child lists, an element only dropped from the list stays in the table.
        this.dfCteComponentes = dfCteComponentes;
    }

    /**
     * @return the dfCteSeguros
     */
    public List<DfCteSeguro> getDfCteSeguros() {
        return dfCteSeguros;
    }

    /**
     * @param dfCteSeguros the dfCteSeguros to set
     */
    public void setDfCteSeguros(List<DfCteSeguro> dfCteSeguros) {
        this.dfCteSeguros = dfCteSeguros;
    }

    /**
     * @return the dfCteHistoricos
     */
    public List<DfCteHistorico> getDfCteHistoricos() {
        return dfCteHistoricos;
    }

    /**
     * @param dfCteHistoricos the dfCteHistoricos to set
     */
    public void setDfCteHistoricos(List<DfCteHistorico> dfCteHistoricos) {
        this.dfCteHistoricos = dfCteHistoricos;
    }

}
