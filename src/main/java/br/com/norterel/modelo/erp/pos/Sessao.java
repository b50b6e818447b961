/*
 * Maps pos.sessao as a JPA entity, audited into pos_sessao: a period with a required start and an
 * optional end time, opened under a Perfil, an establishment and a starting turno, and optionally
 * tied to a user. It owns three child lists (SessaoValor, SessaoMovimento and SessaoNFSaida) that
 * are loaded eagerly and saved or removed together with the session. Two fields, the movement
 * total and the impressao list, live only in memory and are never written to the table.
 */
package br.com.norterel.modelo.erp.pos;

import br.com.norterel.comum.RetornoEmbarcada;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.TurnoR;
import br.com.norterel.modelo.erp.seguranca.Perfil;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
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
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "sessao", schema = "pos",
        indexes = {@Index(name = "sessao_pkey", columnList = "id", unique = true),
                @Index(name = "sessao_perfil_fkey", columnList = "perfilid"),
                @Index(name = "sessao_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "sessao_turno_fkey", columnList = "inicioturnoid"),
                @Index(name = "sessao_usuario_fkey", columnList = "usuarioid")})
@SequenceGenerator(name = "id", schema = "pos", sequenceName = "pos.sessao_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_sessao")
public class Sessao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7203086426462848034L;

    @Column
    private String codigo;
    // The timestamp type keeps both date and time of day; inicio is required, while conclusao
    // below may stay null.
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;
    // Free text stored alongside conclusao; nothing in this class fills or checks it.
    @Column
    private String conclusaoRelatorio;
    @NotNull
    @ManyToOne
    @JoinColumn(name = "perfilid", referencedColumnName = "id", nullable = false)
    private Perfil perfil;
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;
    // Only the starting turno is recorded, and its join column inicioturnoid is the column the
    // sessao_turno_fkey index covers.
    @NotNull
    @OneToOne
    @JoinColumn(name = "inicioturnoid", referencedColumnName = "id", nullable = false)
    private TurnoR inicioTurno;
    // Not persisted: the total starts at zero on every instance, including ones loaded from the
    // database, and holds whatever value a caller computes and sets.
    @Transient
    private BigDecimal totalMovimento = BigDecimal.ZERO;
    // Each child's sessao field owns the foreign key, so children must point back to this session
    // before saving. SUBSELECT loads the values of all sessions read by one query in a single
    // extra select, and the list starts empty so callers can add to it without a null check.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("sessao")
    @OneToMany(mappedBy = "sessao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<SessaoValor> sessaoValores = new ArrayList<>();
    // This list is loaded eagerly like sessaoValores but has no @Fetch(SUBSELECT), so Hibernate's
    // default fetch mode applies to it; its empty default likewise avoids null on new instances.
    @Valid
    @OrderBy
    @JsonManagedReference("sessao")
    @OneToMany(mappedBy = "sessao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<SessaoMovimento> sessaoMovimentos = new ArrayList<>();
	// The column is explicitly nullable, so a session can be saved with no user; the field is set
	// through setUsuarioId.
	@OneToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = true)
	private UsuarioR usuario;
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("sessao-nfsaida")
    @OneToMany(mappedBy = "sessao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<SessaoNFSaida> sessaoNfSaidas = new ArrayList<>();
    // Never stored; with NON_EMPTY, Jackson omits this field from JSON while the list is null or
    // empty, so it appears only after results are added.
    @Transient
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<RetornoEmbarcada> impressao = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

    public String getConclusaoRelatorio() {
        return conclusaoRelatorio;
    }

    public void setConclusaoRelatorio(String conclusaoRelatorio) {
        this.conclusaoRelatorio = conclusaoRelatorio;
    }

    public Perfil getPerfil() {
        return perfil;
    }

    public void setPerfil(Perfil perfil) {
        this.perfil = perfil;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public TurnoR getInicioTurno() {
        return inicioTurno;
    }

    public void setInicioTurno(TurnoR inicioTurno) {
        this.inicioTurno = inicioTurno;
    }

    public BigDecimal getTotalMovimento() {
        return totalMovimento;
    }

    public void setTotalMovimento(BigDecimal totalMovimento) {
        this.totalMovimento = totalMovimento;
    }

    public List<SessaoValor> getSessaoValores() {
        return sessaoValores;
    }

    public void setSessaoValores(List<SessaoValor> sessaoValores) {
        this.sessaoValores = sessaoValores;
    }

    public List<SessaoMovimento> getSessaoMovimentos() {
        return sessaoMovimentos;
    }

    public void setSessaoMovimentos(List<SessaoMovimento> sessaoMovimentos) {
        this.sessaoMovimentos = sessaoMovimentos;
    }

	public UsuarioR getUsuario() {
		return usuario;
	}

	// This setter assigns the usuario field read by getUsuario, but its name differs from the
	// getter's, so JavaBeans introspection sees usuarioId as write-only and usuario as read-only.
	public void setUsuarioId(UsuarioR usuario) {
		this.usuario = usuario;
	}

	public List<SessaoNFSaida> getSessaoNfSaidas() {
        return sessaoNfSaidas;
    }

    public void setSessaoNfSaidas(List<SessaoNFSaida> sessaoNfSaidas) {
        this.sessaoNfSaidas = sessaoNfSaidas;
    }

    public List<RetornoEmbarcada> getImpressao() {
        return impressao;
    }

    public void setImpressao(List<RetornoEmbarcada> impressao) {
        this.impressao = impressao;
    }
}
