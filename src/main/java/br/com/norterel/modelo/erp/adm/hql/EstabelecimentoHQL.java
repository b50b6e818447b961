/*
 * JPA/Hibernate entity for the adm.estabelecimento table, with each change recorded by Envers in
 * the adm_estabelecimento audit table. It holds scalar columns, two required many-to-one links
 * (Empresa and PessoaR) and nine child collections. Every collection is owned by the child's
 * estabelecimento property, cascades all operations and loads eagerly by subselect. Jackson
 * managed and back references keep JSON output from looping between this entity, its company and
 * its children. The tipo code is routed through EstabelecimentoEnum in both getTipo and setTipo.
 */
package br.com.norterel.modelo.erp.adm.hql;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.comum.enumerador.EstabelecimentoEnum;
import br.com.norterel.modelo.erp.adm.Empresa;
import br.com.norterel.modelo.erp.adm.EstabelecimentoCatalogo;
import br.com.norterel.modelo.erp.adm.EstabelecimentoCentroResultadoGrupo;
import br.com.norterel.modelo.erp.adm.EstabelecimentoCertificadoDigital;
import br.com.norterel.modelo.erp.adm.EstabelecimentoConfig;
import br.com.norterel.modelo.erp.adm.EstabelecimentoDFParametro;
import br.com.norterel.modelo.erp.adm.EstabelecimentoDFSequencia;
import br.com.norterel.modelo.erp.adm.EstabelecimentoPlanoContaGerencial;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.fiscal.EstabelecimentoConfigFiscal;
import br.com.norterel.modelo.erp.fiscal.EstabelecimentoConfigFiscalVFPe;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The sequence has allocationSize 1, so Hibernate fetches a fresh value from
 * adm.estabelecimento_id_seq for every insert instead of reserving a block of ids.
 */
@Entity
@Table(name = "estabelecimento", schema = "adm",
        indexes = {
                @Index(name = "estabelecimento_pkey", columnList = "id", unique = true),
                @Index(name = "estabelecimento_empresa_fkey", columnList = "empresaid"),
                @Index(name = "estabelecimento_pessoa_fkey", columnList = "pessoaid"),
                @Index(name = "empresa_entidadesequencia_fkey", columnList = "entidadesequenciaid")
        })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.estabelecimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_estabelecimento")
public class EstabelecimentoHQL extends EntidadeBaseCadastro {
    private static final long serialVersionUID = 6024179760431217663L;

    // Optional column with no validation, so null or blank codes are accepted.
    @Column
    private String codigo;
    // @NotBlank rejects null, empty and whitespace-only names during bean validation, while
    // nullable = false only shapes the generated schema.
    @NotBlank
    @Column(nullable = false)
    private String nome;
    // Defaults to TRUE for instances built with the no-arg constructor; the full constructor
    // overwrites it with its argument, and a null there fails @NotNull.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;
    // @JsonIgnore keeps this id out of JSON both ways, so it must be set in code before persisting
    // or the not-null column rejects the insert.
    @JsonIgnore
    @Column(name = "instalacaoid", nullable = false)
    private Integer instalacaoId;

    // As the back side of "empresa-estabelecimento", Jackson leaves the company out when
    // serializing this entity.
    @ManyToOne
    @JsonBackReference("empresa-estabelecimento")
    @JoinColumn(name = "empresaid", referencedColumnName = "id", nullable = false)
    private Empresa empresa;

    // updatable = false means Hibernate writes pessoaid only on insert; later calls to setPessoa
    // change the object but not the stored row.
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false, updatable = false)
    private PessoaR pessoa;

    // Stored as the enum's integer code and defaults to FILIAL's value, so a new instance is a
    // FILIAL until tipo is changed.
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = EstabelecimentoEnum.class)
    private Integer tipo = EstabelecimentoEnum.FILIAL.getValue();

    // The child side owns the foreign key (mappedBy), so each EstabelecimentoConfig must have its
    // estabelecimento set to this instance or its link column is not written. Cascade ALL saves,
    // merges and deletes children with this entity, and @Valid extends validation into them.
    // SUBSELECT fetching loads this list for all loaded establishments in one extra query instead
    // of one query per establishment. The same pattern holds for every collection below.
    @Valid
    @JsonManagedReference("estabelecimento-conf")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<EstabelecimentoConfig> estabelecimentoConfigs = new ArrayList<>();

    @Valid
    @JsonManagedReference("estabelecimento-conf-fiscal")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<EstabelecimentoConfigFiscal> estabelecimentoConfigFiscais = new ArrayList<>();

    @Valid
    @JsonManagedReference("estabelecimento-catalogo")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<EstabelecimentoCatalogo> estabelecimentoCatalogos = new ArrayList<>();

    @Valid
    @JsonManagedReference("estabelecimento-plano-conta-gerencial")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<EstabelecimentoPlanoContaGerencial> estabelecimentoPlanoContaGerenciais = new ArrayList<>();

    // Annotation order differs from the other collections, but the mapping is the same.
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("estabelecimento-certificado-digital")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EstabelecimentoCertificadoDigital> estabelecimentoCertificadoDigitais = new ArrayList<>();

    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("estabelecimento-centro-resultado-grupo")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EstabelecimentoCentroResultadoGrupo> estabelecimentoCentroResultadoGrupos = new ArrayList<>();

    // Not set by the full constructor, so an instance built that way starts with an empty list
    // here.
    @Valid
    @JsonManagedReference("estabelecimento-df-parametro")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<EstabelecimentoDFParametro> estabelecimentoDFParametros = new ArrayList<>();

    // Also left out of the full constructor; it keeps its empty default until
    // setEstabelecimentoDFSequencias is called.
    @Valid
    @JsonManagedReference("estabelecimento-df-sequencia")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<EstabelecimentoDFSequencia> estabelecimentoDFSequencias = new ArrayList<>();

    // Also left out of the full constructor, like the two lists above.
    @Valid
    @JsonManagedReference("estabelecimento-config-fiscal-vfpe")
    @OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<EstabelecimentoConfigFiscalVFPe> estabelecimentoConfigFiscalVFPes = new ArrayList<>();

    // Assigns the caller's lists directly, so later changes to them show up in this entity, and a
    // null argument replaces the empty default with null. Unlike setTipo, tipo is stored as given
    // without passing through EstabelecimentoEnum. It does not set the children's estabelecimento
    // back-references, which the owning side needs before a save.
    public EstabelecimentoHQL(String codigo, String nome, Boolean ativo, Integer instalacaoId, Empresa empresa,
                           PessoaR pessoa, Integer tipo, List<EstabelecimentoConfigFiscal> estabelecimentoConfigFiscais,
                           List<EstabelecimentoConfig> estabelecimentoConfigs,
                           List<EstabelecimentoCatalogo> estabelecimentoCatalogos,
                           List<EstabelecimentoPlanoContaGerencial> estabelecimentoPlanoContaGerenciais,
                           List<EstabelecimentoCertificadoDigital> estabelecimentoCertificadoDigitais,
                           List<EstabelecimentoCentroResultadoGrupo> estabelecimentoCentroResultadoGrupos) {
        this.codigo = codigo;
        this.nome = nome;
        this.ativo = ativo;
        this.instalacaoId = instalacaoId;
        this.empresa = empresa;
        this.pessoa = pessoa;
        this.tipo = tipo;
        this.estabelecimentoConfigFiscais = estabelecimentoConfigFiscais;
        this.estabelecimentoConfigs = estabelecimentoConfigs;
        this.estabelecimentoCatalogos = estabelecimentoCatalogos;
        this.estabelecimentoPlanoContaGerenciais = estabelecimentoPlanoContaGerenciais;
        this.setEstabelecimentoCertificadoDigitais(estabelecimentoCertificadoDigitais);
        this.estabelecimentoCentroResultadoGrupos = estabelecimentoCentroResultadoGrupos;
    }

    // Leaves all defaults in place: ativo TRUE, tipo FILIAL and empty lists. JPA needs a
    // no-argument constructor to build instances when loading rows.
    public EstabelecimentoHQL() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    // Resolves the stored code through EstabelecimentoEnum.fromValue and returns that constant's
    // value, so callers get the code the enum produces rather than the raw field.
    public Integer getTipo() {
        return EstabelecimentoEnum.fromValue(tipo).getValue();
    }

    // Runs the incoming code through the enum before storing it, e.g. passing FILIAL's value
    // stores that same value.
    public void setTipo(Integer tipo) {
        this.tipo = EstabelecimentoEnum.fromValue(tipo).getValue();
    }

    // Returns the live mapped list, so adding or removing elements changes what cascade ALL will
    // persist on the next flush.
    public List<EstabelecimentoConfig> getEstabelecimentoConfigs() {
        return estabelecimentoConfigs;
    }

    // Replaces the list reference itself; elements in the new list still need their
    // estabelecimento set to this instance.
    public void setEstabelecimentoConfigs(List<EstabelecimentoConfig> estabelecimentoConfigs) {
        this.estabelecimentoConfigs = estabelecimentoConfigs;
    }

    public List<EstabelecimentoConfigFiscal> getEstabelecimentoConfigFiscais() {
        return estabelecimentoConfigFiscais;
    }

    public void setEstabelecimentoConfigFiscais(List<EstabelecimentoConfigFiscal> estabelecimentoConfigFiscais) {
        this.estabelecimentoConfigFiscais = estabelecimentoConfigFiscais;
    }

    public List<EstabelecimentoCatalogo> getEstabelecimentoCatalogos() {
        return estabelecimentoCatalogos;
    }

    public void setEstabelecimentoCatalogos(List<EstabelecimentoCatalogo> estabelecimentoCatalogos) {
        this.estabelecimentoCatalogos = estabelecimentoCatalogos;
    }

    public List<EstabelecimentoPlanoContaGerencial> getEstabelecimentoPlanoContaGerenciais() {
        return estabelecimentoPlanoContaGerenciais;
    }

    public void setEstabelecimentoPlanoContaGerenciais(List<EstabelecimentoPlanoContaGerencial> estabelecimentoPlanoContaGerenciais) {
        this.estabelecimentoPlanoContaGerenciais = estabelecimentoPlanoContaGerenciais;
    }

    public List<EstabelecimentoCertificadoDigital> getEstabelecimentoCertificadoDigitais() {
        return estabelecimentoCertificadoDigitais;
    }

    public void setEstabelecimentoCertificadoDigitais(List<EstabelecimentoCertificadoDigital> estabelecimentoCertificadoDigitais) {
        // The full constructor also routes certificates through here, with the same plain
        // assignment as the other fields.
        this.estabelecimentoCertificadoDigitais = estabelecimentoCertificadoDigitais;
    }

    public List<EstabelecimentoCentroResultadoGrupo> getEstabelecimentoCentroResultadoGrupos() {
        return estabelecimentoCentroResultadoGrupos;
    }

    public void setEstabelecimentoCentroResultadoGrupos(List<EstabelecimentoCentroResultadoGrupo> estabelecimentoCentroResultadoGrupos) {
        this.estabelecimentoCentroResultadoGrupos = estabelecimentoCentroResultadoGrupos;
    }

    public List<EstabelecimentoDFParametro> getEstabelecimentoDFParametros() {
        return estabelecimentoDFParametros;
    }

    public void setEstabelecimentoDFParametros(List<EstabelecimentoDFParametro> estabelecimentoDFParametros) {
        this.estabelecimentoDFParametros = estabelecimentoDFParametros;
    }

    public List<EstabelecimentoDFSequencia> getEstabelecimentoDFSequencias() {
        return estabelecimentoDFSequencias;
    }

    public void setEstabelecimentoDFSequencias(List<EstabelecimentoDFSequencia> estabelecimentoDFSequencias) {
        this.estabelecimentoDFSequencias = estabelecimentoDFSequencias;
    }

    public List<EstabelecimentoConfigFiscalVFPe> getEstabelecimentoConfigFiscalVFPes() {
        return estabelecimentoConfigFiscalVFPes;
    }

    public void setEstabelecimentoConfigFiscalVFPes(List<EstabelecimentoConfigFiscalVFPe> estabelecimentoConfigFiscalVFPes) {
        // Like the other setters, it stores the list as given and sets no back-references on its
        // elements.
        this.estabelecimentoConfigFiscalVFPes = estabelecimentoConfigFiscalVFPes;
    }
}
