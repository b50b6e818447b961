/*
 * Maps a reduced view of the adm.estabelecimento row for reading and writing through JPA, with
 * Envers recording each change in adm_estabelecimento and Jackson leaving empty values out of
 * JSON. Each constructor fills a different subset of fields and leaves the rest at their declared
 * defaults. So status starts at 0, while empresa, pessoa and empresaNome start as null unless a
 * constructor or setter supplies them. The company and person links cascade every JPA operation to
 * the linked rows. empresaNome is never read from or written to the table.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.Pessoa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Calendar;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * @apiDefine Estabelecimento Estabelecimento
 * Modelo de entidade responsável por representar a entidade {@link String
 * estabelecimento}
 */
@Entity
@Table(schema = "adm", name = "estabelecimento")
@Audited
@AuditTable(value = "adm_estabelecimento")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class EstabelecimentoR extends EntidadeBaseR {

    private static final long serialVersionUID = 6982523439181434623L;

    @Column
    private String nome;

    @Column(name = "nomefantasia")
    private String nomeFantasia;

    @Column
    private String codigo;

    /**
     * Hidden from JSON, so it never arrives from a request body. Because the column is declared
     * not null, it must be set in code before the entity is persisted.
     */
    @JsonIgnore
    @Column(nullable = false, name = "instalacaoid")
    private Integer instalacaoId;

    /**
     * A new instance starts with status 0. The six-argument constructor overwrites it with
     * whatever it receives, including null. The field is hidden from JSON, so clients neither see
     * nor send it.
     */
    @JsonIgnore
    @Column
    private Long status = 0L;

    @JsonIgnore
    @Column
    private Boolean ativo;

    /**
     * CascadeType.ALL means persisting, merging or removing this establishment applies the same
     * operation to the linked EmpresaR. Removing an establishment therefore also removes its
     * company row.
     */
    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(referencedColumnName = "id", name = "empresaid")
    private EmpresaR empresa;

    /**
     * The column is written only on insert because updatable is false. Calling setPessoa later
     * with another person does not change the stored pessoaid, although the cascade still carries
     * changes made to the Pessoa itself.
     */
    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(referencedColumnName = "id", name = "pessoaid", nullable = false, updatable = false)
    private Pessoa pessoa;

    /**
     * This value is not mapped to any column. It holds only what the seven-argument constructor or
     * setEmpresaNome put there, and it is lost when the entity is reloaded.
     */
    @Transient
    private String empresaNome;

    public EstabelecimentoR() {
    }

    /**
     * Sets the id through the setter and leaves every other field at its default, so status is 0
     * and the rest are null.
     */
    public EstabelecimentoR(Long id) {
        setId(id);
    }

    public EstabelecimentoR(Long id, String nome) {
        super(id);
        this.setNome(nome);
    }

    /**
     * The status argument replaces the default of 0, and a null here stays null. nomeFantasia,
     * codigo, ativo, pessoa and empresaNome are not set.
     */
    public EstabelecimentoR(Long id, String uuid, String nome, Integer instalacaoId, Long status, EmpresaR empresa) {
        setId(id);
        setUuid(uuid);
        this.nome = nome;
        this.instalacaoId = instalacaoId;
        this.status = status;
        this.empresa = empresa;
    }

    /**
     * Copies the edit and inclusion timestamps and the transient company name into the instance.
     * It leaves status at 0 and empresa, pessoa and instalacaoId as null.
     */
    public EstabelecimentoR(Long id, String nome, String codigo, Calendar edicao, Calendar inclusao, String empresaNome,
            String uuid) {
        setId(id);
        this.nome = nome;
        this.codigo = codigo;
        setEdicao(edicao);
        setInclusao(inclusao);
        this.empresaNome = empresaNome;
        setUuid(uuid);

    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * Joins codigo and nome with a " - " separator. For example, codigo "01" and nome "Matriz"
     * give "01 - Matriz". Java string concatenation turns a null part into the text "null", so a
     * null codigo gives "null - Matriz".
     */
    public String getCodigoNome() {
        return this.codigo + " - " + this.nome;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    /**
     * Overrides the base class accessors so that status is read from and written to this class's
     * own column field.
     */
    @Override
    public Long getStatus() {
        return status;
    }

    @Override
    public void setStatus(Long status) {
        this.status = status;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public EmpresaR getEmpresa() {
        return empresa;
    }

    public void setEmpresa(EmpresaR empresa) {
        this.empresa = empresa;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public String getEmpresaNome() {
        return empresaNome;
    }

    public void setEmpresaNome(String empresaNome) {
        this.empresaNome = empresaNome;
    }
}
