/*
 * Maps a person row of adm.pessoa together with its documents and addresses, audited into
 * adm_pessoa. Both child lists load eagerly and cascade every operation, so saving or removing the
 * person also saves or removes its children. The children own the foreign key, so each child must
 * have its pessoa set to this object before saving. PessoaR maps the same table with a different
 * set of fields.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoa", schema = "adm")
@Audited
@AuditTable("adm_pessoa")
public class PessoaFiscalR extends EntidadeBaseR {

    private static final long serialVersionUID = -8646162340399593756L;

    @Column
    private String codigo;

    @Column
    private String nome;

    /**
     * Starts TRUE for every instance built through any of the constructors, since none of them
     * assigns it; the column rejects null.
     */
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    /**
     * Subselect fetching loads the documents of all persons returned by one query in a single
     * extra query rather than one query per person.
     */
    @Valid
    @JsonManagedReference("pessoafical-documento")
    @OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<PessoaDocumentoR> pessoaDocumentos = new ArrayList();

    @Valid
    @JsonManagedReference("pessoafical-endereco")
    @OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<PessoaEnderecoRR> pessoaEnderecos = new ArrayList();

    @JsonIgnore
    private Long status = 0L;

    public PessoaFiscalR() {
    }

    public PessoaFiscalR(Long id) {
        super.setId(id);
    }

    /**
     * Keeps the given lists as they are and sets nothing on their elements, so callers must link
     * each child back to this object for its foreign key to be written.
     */
    public PessoaFiscalR(String nome, List<PessoaDocumentoR> pessoaDocumentos, List<PessoaEnderecoRR> pessoaEnderecos, Long status) {
        this.nome = nome;
        this.pessoaDocumentos = pessoaDocumentos;
        this.pessoaEnderecos = pessoaEnderecos;
        this.status = status;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<PessoaDocumentoR> getPessoaDocumentos() {
        return pessoaDocumentos;
    }

    public void setPessoaDocumentos(List<PessoaDocumentoR> pessoaDocumentos) {
        this.pessoaDocumentos = pessoaDocumentos;
    }

    public List<PessoaEnderecoRR> getPessoaEnderecos() {
        return pessoaEnderecos;
    }

    public void setPessoaEnderecos(List<PessoaEnderecoRR> pessoaEnderecos) {
        this.pessoaEnderecos = pessoaEnderecos;
    }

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

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
